<?php
// Stand-in for the server's exit.php: closes today's open attendance row with a check-out; without one
// it stores a row that has only the check-out.
require __DIR__ . '/db.php';
$row = q('SELECT id FROM absent WHERE userid = ? AND org = ? AND date = ? AND outtime IS NULL ORDER BY id DESC LIMIT 1',
    [p('userid'), p('org'), today()])->fetch();
if ($row)
    q('UPDATE absent SET outdate = ?, outtime = ?, type = ?, outlat = ?, outlon = ? WHERE id = ?',
        [today(), date('H:i:s'), p('type', '2'), p('lat'), p('long'), $row['id']]);
else
    q('INSERT INTO absent (userid, org, part, outdate, outtime, type, lat, lon, outlat, outlon, device_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
        [p('userid'), p('org'), p('part'), today(), date('H:i:s'), p('type', '2'), p('lat'), p('long'), p('lat'), p('long'), p('device_id')]);
reply('1');
