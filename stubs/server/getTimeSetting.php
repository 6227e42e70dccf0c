<?php
// Stand-in for the server's getTimeSetting.php: org -> {start, end, lat, lon, and the pay settings ("" when unset)}.
require __DIR__ . '/db.php';
$o = q('SELECT * FROM orgs WHERE id = ?', [p('org')])->fetch();
if (!$o) reply('0');
$out = ['start' => $o['start_t'], 'end' => $o['end_t'], 'lat' => $o['lat'], 'lon' => $o['lon']];
foreach (PAY as $k) $out[$k] = $o[$k] ?? '';
reply($out);
