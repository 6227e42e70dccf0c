<?php
// Stand-in for the server's sumofDutybyID.php: one user's missions between two Persian dates,
// [{date, hour}] with hour = minutes (timecount hours; a daily one without timecount: one shift).
require __DIR__ . '/db.php';
$out = [];
$rows = q("SELECT type, timecount, CASE WHEN duty_date <> '' THEN duty_date ELSE date END AS day FROM duties
           WHERE userID = ? AND org = ? AND day BETWEEN ? AND ? ORDER BY day",
    [p('code'), p('org'), pdate(p('from')), pdate(p('to'))])->fetchAll();
foreach ($rows as $r)
    $out[] = ['date' => $r['day'], 'hour' => (string)($r['timecount'] !== '' || $r['type'] == 1 ? mins($r['timecount']) : shiftMins(p('code')))];
reply($out);
