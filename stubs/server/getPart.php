<?php
// Stand-in for the server's getPart.php: one department, "0" when unknown.
require __DIR__ . '/db.php';
reply(q('SELECT name, address, lat, lon FROM parts WHERE org = ? AND part_id = ?', [p('org'), p('part_id')])->fetch() ?: '0');
