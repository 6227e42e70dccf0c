<?php
// Stand-in for the server's listcomments.php: the org's suggestions, newest first.
require __DIR__ . '/db.php';
reply(q('SELECT Subject, Messege, sender, tim, AxURL FROM notes WHERE kind = ? AND org = ? ORDER BY id DESC', ['comment', p('org')])->fetchAll());
