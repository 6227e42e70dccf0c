<?php
// Stand-in for the server's addJobs.php: adds a job title, replies its post_id ("0" without a name).
require __DIR__ . '/db.php';
if (p('name') === '') reply('0');
q('INSERT INTO posts (org, name) VALUES (?, ?)', [p('org'), p('name')]);
reply((string)$db->lastInsertId());
