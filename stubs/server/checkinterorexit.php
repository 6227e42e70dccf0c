<?php
// Stand-in for the server's checkinterorexit.php: "1" while the user has an open check-in today, else "2" (out).
require __DIR__ . '/db.php';
$in = q('SELECT id FROM absent WHERE userid = ? AND org = ? AND date = ? AND outtime IS NULL', [p('userID'), p('org'), today()])->fetch();
reply($in ? '1' : '2');
