<?php
// Stand-in for the server's taidleave.php: approves the leave request with ID "code".
require __DIR__ . '/db.php';
reply(q('UPDATE leaves SET leave_done = 1 WHERE ID = ?', [p('code')])->rowCount() ? '1' : '0');
