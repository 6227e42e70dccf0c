<?php
// Stand-in for the server's addEtelayie.php: stores an announcement (listed by listetelaeeye.php).
require __DIR__ . '/db.php';
q('INSERT INTO notes (kind, org, Subject, Messege, sender, tim) VALUES (?, ?, ?, ?, ?, ?)',
    ['etelayie', p('org'), p('Subject'), p('Messege'), p('sender'), today() . ' ' . date('H:i')]);
reply('1');
