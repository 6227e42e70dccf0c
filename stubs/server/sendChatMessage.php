<?php
// Stand-in for the server's sendChatMessage.php: stores a chat message and queues its push for the
// receiver; replies its created_at (Persian date and time) and the sender's sendingTime.
require __DIR__ . '/db.php';
$at = today() . ' ' . date('H:i:s');
q('INSERT INTO messages (org, sent_by, received_by, title, message, image_url, sending_time, created_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?)',
    [p('org'), p('sent_by'), p('received_by'), p('title'), p('message'), p('imageUrl'), p('sendingTime'), $at]);
push(p('received_by'), ['type' => 'message', 'userId' => p('sent_by'), 'message' => p('message'), 'date' => $at]);
reply(['created_at' => $at, 'sendingTime' => p('sendingTime')]);
