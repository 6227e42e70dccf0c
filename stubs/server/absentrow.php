<?php
// Stand-in for the server's absentrow.php: the attendance rows of one day (Persian date) in a department.
require __DIR__ . '/db.php';
reply(q('SELECT userid, date, time, outdate, outtime, type, lat, lon FROM absent WHERE org = ? AND part = ?
         AND IFNULL(date, outdate) = ? ORDER BY id', [p('org'), p('part'), pdate(p('date'))])->fetchAll());
