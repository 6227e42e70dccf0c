<?php
// Stand-in for the server's absent.php: records a check-in (today's Persian date, now) as a new attendance row.
require __DIR__ . '/db.php';
q('INSERT INTO absent (userid, org, part, date, time, type, lat, lon, device_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)',
    [p('userid'), p('org'), p('part'), today(), date('H:i:s'), p('type', '1'), p('lat'), p('long'), p('device_id')]);
reply('1');
