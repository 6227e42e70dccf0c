<?php
// Stand-in for the server's deletePart.php: removes a department (never the main part "1"); its users
// move to part "1". "0" on failure.
require __DIR__ . '/db.php';
if (p('part') === '1') reply('0');
if (!q('DELETE FROM parts WHERE org = ? AND part_id = ?', [p('org'), p('part')])->rowCount()) reply('0');
q('UPDATE users SET part = ? WHERE org = ? AND part = ?', ['1', p('org'), p('part')]);
reply('1');
