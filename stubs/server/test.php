<?php
// Stand-in for the server's test.php (add a user): replies the new code, "" when name/username/pass
// is missing or the username is taken. Empty start/end take the org's work hours.
require __DIR__ . '/db.php';
if (p('name') === '' || p('username') === '' || p('pass') === '' || q('SELECT code FROM users WHERE username = ?', [p('username')])->fetch())
    reply('');
$o = q('SELECT start_t, end_t FROM orgs WHERE id = ?', [p('org')])->fetch() ?: ['start_t' => '8:00', 'end_t' => '16:00'];
q('INSERT INTO users (org, name, image, phone, username, pass, address, codeMelli, post, part, start_t, end_t, bd, haveToGPS, haveToSelfie)
   VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)', [p('org'), p('name'), p('imagename'), p('phone'), p('username'),
    p('pass'), p('address'), p('codemelli'), (int)p('post'), p('part', '1'), p('start') ?: $o['start_t'], p('end') ?: $o['end_t'],
    p('bd'), (int)p('haveToGPS'), (int)p('haveToSelfie')]);
reply((string)$db->lastInsertId());
