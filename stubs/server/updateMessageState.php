<?php
// Stand-in for the server's updateMessageState.php: marks the messages sent_by -> received_by as read
// and queues a read-state push for sent_by.
require __DIR__ . '/db.php';
q('UPDATE messages SET state = 1 WHERE org = ? AND sent_by = ? AND received_by = ?', [p('org'), p('sent_by'), p('received_by')]);
push(p('sent_by'), ['type' => 'state', 'userId' => p('received_by')]);
reply('1');
