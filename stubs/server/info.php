<?php
// Stand-in for the server's info.php: one user's record, then {"date": today's Persian date}.
require __DIR__ . '/db.php';
$u = usersWhere('u.code = ? AND u.org = ?', [p('code'), p('org')])[0] ?? null;
if (!$u) reply('[]');
reply([[
    'name' => $u['name'], 'code' => (int)$u['code'], 'phone' => $u['phone'], 'username' => $u['username'], 'pass' => $u['pass'],
    'address' => $u['address'], 'codeMelli' => $u['codeMelli'], 'post' => (int)$u['post'], 'part' => $u['part'],
    'post_name' => $u['post_name'], 'start' => $u['start_t'], 'end' => $u['end_t'], 'bd' => $u['bd'],
    'haveToGPS' => (int)$u['haveToGPS'], 'haveToSelfie' => (int)$u['haveToSelfie'],
], ['date' => today()]]);
