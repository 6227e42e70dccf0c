<?php
// Stand-in for the server's checkleave.php: leave requests, newest first: all of the org (or of "part")
// for a manager (post 1), else the user's own; "null" when there are none.
require __DIR__ . '/db.php';
$sql = "SELECT l.*, IFNULL(u.name, '') AS name, IFNULL(u.post, 0) AS post FROM leaves l LEFT JOIN users u ON u.code = l.userID WHERE l.org = ?";
$args = [p('org')];
if (p('post') !== '1') {
    $sql .= ' AND l.userID = ?';
    $args[] = p('code');
}
if (p('part') !== '') {
    $sql .= ' AND l.part = ?';
    $args[] = p('part');
}
$out = [];
foreach (q($sql . ' ORDER BY l.ID DESC', $args)->fetchAll() as $r)
    $out[] = ['ID' => (int)$r['ID'], 'userID' => $r['userID'], 'name' => $r['name'], 'post' => (int)$r['post'], 'type' => (int)$r['type'],
        'timecount' => $r['timecount'], 'time' => $r['time'], 'date' => $r['date'], 'leavedate' => $r['leavedate'],
        'leave_done' => (int)$r['leave_done'], 'type_leave' => (int)$r['type_leave'], 'desc' => $r['descr']];
reply($out ?: 'null');
