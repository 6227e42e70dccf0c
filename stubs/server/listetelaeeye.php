<?php
// Stand-in for the server's listetelaeeye.php: the org's announcements, newest first.
require __DIR__ . '/db.php';
reply(q('SELECT Subject, Messege, sender, tim, AxURL FROM notes WHERE kind = ? AND org = ? ORDER BY id DESC', ['etelayie', p('org')])->fetchAll());
