<?php
// Stand-in for the server's addComment.php: stores a suggestion (listed by listcomments.php).
require __DIR__ . '/db.php';
q('INSERT INTO notes (kind, org, Subject, Messege, sender, tim) VALUES (?, ?, ?, ?, ?, ?)',
    ['comment', p('org'), p('Subject'), p('Messege'), p('sender'), today() . ' ' . date('H:i')]);
reply('1');
