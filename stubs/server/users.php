<?php
// Stand-in for the server's users.php: the users of an org (of one part when "part" is given).
require __DIR__ . '/db.php';
$rows = p('part') === '' ? usersWhere('u.org = ?', [p('org')]) : usersWhere('u.org = ? AND u.part = ?', [p('org'), p('part')]);
$out = [];
foreach ($rows as $u)
    $out[] = ['code' => (int)$u['code'], 'name' => $u['name'], 'post' => (int)$u['post'], 'image' => (string)$u['image'],
        'post_name' => $u['post_name'], 'start' => $u['start_t'], 'end' => $u['end_t']];
reply($out);
