<?php
// Stand-in for the server's uploadSelfie.php: the check-in/out selfie, stored like upload.php does.
require __DIR__ . '/upload.php';
