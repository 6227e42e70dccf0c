<?php
// Stand-in for the server's sumofleavebyID.php: one user's approved leave between two Persian dates,
// [{date, hour}] with hour = minutes (timecount hours; a daily one without timecount: one shift).
require __DIR__ . '/db.php';
$out = [];
$rows = q("SELECT type, timecount, CASE WHEN leavedate <> '' THEN leavedate ELSE date END AS day FROM leaves
           WHERE userID = ? AND org = ? AND leave_done = 1 AND day BETWEEN ? AND ? ORDER BY day",
    [p('code'), p('org'), pdate(p('from')), pdate(p('to'))])->fetchAll();
foreach ($rows as $r)
    $out[] = ['date' => $r['day'], 'hour' => (string)($r['timecount'] !== '' || $r['type'] == 1 ? mins($r['timecount']) : shiftMins(p('code')))];
reply($out);
