<?php
// Stand-in for the server's editPart.php: updates a department, replies its part_id ("0" on failure).
require __DIR__ . '/db.php';
if (p('name') === '') reply('0');
$n = q('UPDATE parts SET name = ?, address = ?, lat = ?, lon = ? WHERE org = ? AND part_id = ?',
    [p('name'), p('address'), p('lat'), p('lon'), p('org'), p('part_id')])->rowCount();
reply($n ? p('part_id') : '0');
