<?php
// Stand-in for the server's edit.php: updates a user's record (the photo comes through upload.php).
require __DIR__ . '/db.php';
q('UPDATE users SET name = ?, post = ?, part = ?, username = ?, pass = ?, start_t = ?, end_t = ?, bd = ?, codeMelli = ?,
   address = ?, phone = ?, haveToGPS = ?, haveToSelfie = ? WHERE code = ? AND org = ?', [p('name'), (int)p('post'), p('part', '1'),
    p('username'), p('pass'), p('start'), p('end'), p('bd'), p('codemelli'), p('address'), p('phone'), (int)p('haveToGPS'),
    (int)p('haveToSelfie'), p('code'), p('org')]);
reply('1');
