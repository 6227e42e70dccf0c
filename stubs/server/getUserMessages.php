<?php
// Stand-in for the server's getUserMessages.php: the conversation between two users, oldest first.
require __DIR__ . '/db.php';
$rows = q("SELECT m.*, IFNULL(u.name, '') AS sender_name FROM messages m LEFT JOIN users u ON u.code = m.sent_by
           WHERE m.org = ? AND ((m.sent_by = ? AND m.received_by = ?) OR (m.sent_by = ? AND m.received_by = ?)) ORDER BY m.id",
    [p('org'), p('sent_by'), p('received_by'), p('received_by'), p('sent_by')])->fetchAll();
$out = [];
foreach ($rows as $r)
    $out[] = ['sent_by' => $r['sent_by'], 'sender_name' => $r['sender_name'], 'sending_time' => $r['sending_time'],
        'received_by' => $r['received_by'], 'message' => $r['message'], 'state' => (int)$r['state'],
        'image_url' => (string)$r['image_url'], 'created_at' => $r['created_at']];
reply($out);
