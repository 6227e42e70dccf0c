<?php
// Stand-in for the server's addParts.php: adds a department, replies its part_id ("0" without a name).
require __DIR__ . '/db.php';
if (p('name') === '') reply('0');
q('INSERT INTO parts (org, name, address, lat, lon, author_userID) VALUES (?, ?, ?, ?, ?, ?)',
    [p('org'), p('name'), p('address'), p('lat'), p('lon'), p('userId')]);
reply((string)$db->lastInsertId());
