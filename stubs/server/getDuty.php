<?php
// Stand-in for the server's getDuty.php: the org's missions (of one part when "part" is given), newest first.
require __DIR__ . '/db.php';
$sql = "SELECT d.userID, IFNULL(u.name, '') AS name, d.timecount, d.des, d.date, d.duty_date, d.type
        FROM duties d LEFT JOIN users u ON u.code = d.userID WHERE d.org = ?";
$args = [p('org')];
if (p('part') !== '') {
    $sql .= ' AND d.part = ?';
    $args[] = p('part');
}
reply(q($sql . ' ORDER BY d.date DESC, d.ID DESC', $args)->fetchAll());
