<?php
// Stand-in for the server's reportAbsent.php: one user's attendance rows between two Persian dates.
require __DIR__ . '/db.php';
$out = [];
foreach (absentRows(p('code'), p('org'), p('from'), p('to')) as $r)
    $out[] = ['userid' => $r['userid'], 'date' => $r['date'], 'time' => $r['time'], 'outdate' => $r['outdate'],
        'outtime' => $r['outtime'], 'type' => $r['type'], 'lat' => $r['lat'], 'lon' => $r['lon']];
reply($out);
