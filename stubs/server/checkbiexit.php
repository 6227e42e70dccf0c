<?php
// Stand-in for the server's checkbiexit.php: callers ignore the reply; nothing to do here.
require __DIR__ . '/db.php';
reply('1');
