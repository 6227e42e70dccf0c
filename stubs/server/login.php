<?php
// Stand-in for the server's login.php: username, pass -> "0" or the user's and org's fields.
require __DIR__ . '/db.php';
$u = usersWhere('u.username = ? AND u.pass = ?', [p('username'), p('pass')])[0] ?? null;
if (p('username') === '' || p('pass') === '' || !$u) reply('0');
$o = q('SELECT * FROM orgs WHERE id = ?', [$u['org']])->fetch() ?: ['name' => '', 'qrcode' => '', 'lat' => '0', 'lon' => '0'];
$pt = q('SELECT lat, lon FROM parts WHERE part_id = ? AND org = ?', [$u['part'], $u['org']])->fetch();
$has = $pt && $pt['lat'] !== null && $pt['lat'] !== '' && $pt['lon'] !== null && $pt['lon'] !== '';
reply([
    'code' => (int)$u['code'], 'name' => $u['name'], 'post' => (int)$u['post'], 'part' => $u['part'],
    'post_name' => $u['post_name'], 'start' => $u['start_t'], 'end' => $u['end_t'],
    'haveToGPS' => (int)$u['haveToGPS'], 'haveToSelfie' => (int)$u['haveToSelfie'],
    'org' => $u['org'], 'name_org' => $o['name'], 'lat' => $has ? $pt['lat'] : $o['lat'], 'lon' => $has ? $pt['lon'] : $o['lon'],
    'qrcode' => $o['qrcode'],
]);
