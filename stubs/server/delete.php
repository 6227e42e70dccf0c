<?php
// Stand-in for the server's delete.php: removes a user.
require __DIR__ . '/db.php';
q('DELETE FROM users WHERE code = ? AND org = ?', [p('code'), p('org')]);
reply('1');
