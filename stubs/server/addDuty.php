<?php
// Stand-in for the server's addDuty.php: stores a mission.
require __DIR__ . '/db.php';
q('INSERT INTO duties (userID, org, part, type, timecount, des, date, duty_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?)',
    [p('userID'), p('org'), p('part'), p('type', '1'), p('timecount'), p('des'), pdate(p('date')) ?: today(), pdate(p('duty_date'))]);
reply('1');
