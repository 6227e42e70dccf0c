<?php
// Stand-in for the server's radleave.php: rejects the leave request with ID "code".
require __DIR__ . '/db.php';
reply(q('UPDATE leaves SET leave_done = 2 WHERE ID = ?', [p('code')])->rowCount() ? '1' : '0');
