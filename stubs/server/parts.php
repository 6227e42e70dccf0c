<?php
// Stand-in for the server's parts.php: the org's departments, main part "1" included.
require __DIR__ . '/db.php';
reply(q('SELECT CAST(part_id AS TEXT) AS part_id, author_userID, name FROM parts WHERE org = ? ORDER BY part_id', [p('org')])->fetchAll());
