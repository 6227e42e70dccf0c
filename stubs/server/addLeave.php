<?php
// Stand-in for the server's addLeave.php: stores a leave request, pending (leave_done 0).
require __DIR__ . '/db.php';
q('INSERT INTO leaves (userID, org, part, type, timecount, time, date, leavedate, type_leave, descr) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
    [p('userID'), p('org'), p('part'), (int)p('type'), p('timecount'), p('time'), pdate(p('date')) ?: today(), pdate(p('leavedate')),
    (int)p('type_leave', '1'), p('desc')]);
reply('1');
