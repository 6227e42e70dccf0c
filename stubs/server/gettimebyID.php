<?php
// Stand-in for the server's gettimebyID.php: one user's attendance rows between two Persian dates;
// incomplete_absent counts the rows missing a check-in or check-out (today's open row not counted).
require __DIR__ . '/db.php';
$rows = absentRows(p('code'), p('org'), p('from'), p('to'));
$bad = 0;
foreach ($rows as $r)
    if (($r['time'] === null) != ($r['outtime'] === null) && !($r['outtime'] === null && $r['date'] === today())) $bad++;
$out = [];
foreach ($rows as $r)
    $out[] = ['userID' => $r['userid'], 'date' => $r['date'], 'time' => $r['time'], 'OUTDate' => $r['outdate'],
        'OUTTime' => $r['outtime'], 'type' => $r['type'], 'lat' => $r['lat'], 'lon' => $r['lon'], 'incomplete_absent' => $bad];
reply($out);
