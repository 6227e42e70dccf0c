<?php
// Stand-in for the server's upload.php (uploadSelfie.php includes it): multipart file "uploaded_file"
// stored as upload/<name>.jpg, name from field "name" or else the file's own name. "1", "0" on failure.
require __DIR__ . '/db.php';
$f = $_FILES['uploaded_file'] ?? null;
$name = preg_replace('/\.jpe?g$/i', '', basename(p('name') !== '' ? p('name') : (string)($f['name'] ?? '')));
if (!$f || $f['error'] !== UPLOAD_ERR_OK || !preg_match('/^[\w.-]+$/', $name)) reply('0');
if (!is_dir(__DIR__ . '/upload')) mkdir(__DIR__ . '/upload');
reply(move_uploaded_file($f['tmp_name'], __DIR__ . "/upload/$name.jpg") ? '1' : '0');
