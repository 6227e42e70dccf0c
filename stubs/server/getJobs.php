<?php
// Stand-in for the server's getJobs.php: the org's job titles (posts).
require __DIR__ . '/db.php';
reply(q('SELECT name, CAST(post_id AS TEXT) AS post_id FROM posts WHERE org = ? ORDER BY post_id', [p('org')])->fetchAll());
