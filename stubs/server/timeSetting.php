<?php
// Stand-in for the server's timeSetting.php: stores work hours, location and pay settings on the org row.
require __DIR__ . '/db.php';
$args = [p('start'), p('end'), p('lat'), p('lon')];
foreach (PAY as $k) $args[] = p($k);
$args[] = p('org');
q('UPDATE orgs SET start_t = ?, end_t = ?, lat = ?, lon = ?, ' . implode(' = ?, ', PAY) . ' = ? WHERE id = ?', $args);
reply('1');
