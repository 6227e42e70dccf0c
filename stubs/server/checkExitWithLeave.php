<?php
// Stand-in for the server's checkExitWithLeave.php: "true" when now is past the shift end ("end", H:MM)
// or the user has approved leave for today, else "false".
require __DIR__ . '/db.php';
if ((int)date('G') * 60 + (int)date('i') >= mins(p('end'))) reply('true');
$leave = q("SELECT ID FROM leaves WHERE userID = ? AND org = ? AND leave_done = 1
            AND (CASE WHEN leavedate <> '' THEN leavedate ELSE date END) = ?", [p('userID'), p('org'), today()])->fetch();
reply($leave ? 'true' : 'false');
