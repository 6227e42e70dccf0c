<?php
// Stand-in for the app's server (shared part): opens the SQLite database (env VIRA_DB, default
// data.sqlite next to this file), creates the tables on first use and seeds org "1", its main part "1",
// post 1 and the manager account admin/admin (code 1000). Helpers for parameters, replies and dates.
ini_set('display_errors', 'stderr');
if (getenv('TZ')) date_default_timezone_set(getenv('TZ'));

$db = new PDO('sqlite:' . (getenv('VIRA_DB') ?: __DIR__ . '/data.sqlite'));
$db->setAttribute(PDO::ATTR_ERRMODE, PDO::ERRMODE_EXCEPTION);
$db->setAttribute(PDO::ATTR_DEFAULT_FETCH_MODE, PDO::FETCH_ASSOC);
$db->exec('PRAGMA busy_timeout = 5000');
$db->exec(<<<'SQL'
CREATE TABLE IF NOT EXISTS orgs (id INTEGER PRIMARY KEY, name TEXT, qrcode TEXT, start_t TEXT DEFAULT '8:00',
  end_t TEXT DEFAULT '16:00', lat TEXT DEFAULT '0', lon TEXT DEFAULT '0', HoghoghPaye TEXT, PayeSanavat TEXT,
  HaghMaskan TEXT, HaghKharobar TEXT, HaghOlad TEXT, HaghBime TEXT, EzafeKari TEXT, Padash TEXT, Eydi TEXT, Jarime TEXT);
CREATE TABLE IF NOT EXISTS parts (part_id INTEGER PRIMARY KEY AUTOINCREMENT, org TEXT, name TEXT, address TEXT,
  lat TEXT, lon TEXT, author_userID TEXT);
CREATE TABLE IF NOT EXISTS posts (post_id INTEGER PRIMARY KEY AUTOINCREMENT, org TEXT, name TEXT);
CREATE TABLE IF NOT EXISTS users (code INTEGER PRIMARY KEY AUTOINCREMENT, org TEXT, name TEXT, image TEXT DEFAULT '', phone TEXT DEFAULT '',
  username TEXT UNIQUE, pass TEXT, address TEXT DEFAULT '', codeMelli TEXT DEFAULT '', post INTEGER, part TEXT, start_t TEXT, end_t TEXT,
  bd TEXT DEFAULT '', haveToGPS INTEGER DEFAULT 0, haveToSelfie INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS absent (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, org TEXT, part TEXT, date TEXT,
  time TEXT, outdate TEXT, outtime TEXT, type TEXT, lat TEXT, lon TEXT, outlat TEXT, outlon TEXT, device_id TEXT);
CREATE TABLE IF NOT EXISTS leaves (ID INTEGER PRIMARY KEY AUTOINCREMENT, userID TEXT, org TEXT, part TEXT, type INTEGER,
  timecount TEXT, time TEXT, date TEXT, leavedate TEXT, leave_done INTEGER DEFAULT 0, type_leave INTEGER, descr TEXT);
CREATE TABLE IF NOT EXISTS duties (ID INTEGER PRIMARY KEY AUTOINCREMENT, userID TEXT, org TEXT, part TEXT, type TEXT,
  timecount TEXT, des TEXT, date TEXT, duty_date TEXT);
CREATE TABLE IF NOT EXISTS notes (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, org TEXT, Subject TEXT,
  Messege TEXT, sender TEXT, tim TEXT, AxURL TEXT DEFAULT '');
CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT, org TEXT, sent_by TEXT, received_by TEXT,
  title TEXT, message TEXT, image_url TEXT, sending_time TEXT, state INTEGER DEFAULT 0, created_at TEXT);
CREATE TABLE IF NOT EXISTS pushes (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, data TEXT);
SQL);
if (!q('SELECT id FROM orgs WHERE id = 1')->fetch()) {
    q('INSERT INTO orgs (id, name, qrcode) VALUES (1, ?, ?)', ['سازمان نمونه ویرا', 'VIRA-ORG-1']);
    q('INSERT INTO parts (part_id, org, name, address) VALUES (1, ?, ?, ?)', ['1', 'سازمان نمونه ویرا', '']);
    q('INSERT INTO posts (post_id, org, name) VALUES (1, ?, ?)', ['1', 'مدیر']);
    q('INSERT INTO users (code, org, name, username, pass, post, part, start_t, end_t) VALUES (1000, ?, ?, ?, ?, 1, ?, ?, ?)',
        ['1', 'مدیر سیستم', 'admin', 'admin', '1', '8:00', '16:00']);
}

function q($sql, $args = [])
{
    global $db;
    $st = $db->prepare($sql);
    $st->execute($args);
    return $st;
}

// The org's pay settings (columns of orgs), as timeSetting.php stores them.
const PAY = ['HoghoghPaye', 'PayeSanavat', 'HaghMaskan', 'HaghKharobar', 'HaghOlad', 'HaghBime', 'EzafeKari', 'Padash', 'Eydi', 'Jarime'];

// Queues a push (its data as JSON) for the user with this code; the queue stands for the push server.
function push($code, $data)
{
    q('INSERT INTO pushes (code, data) VALUES (?, ?)', [$code, json_encode($data, JSON_UNESCAPED_UNICODE)]);
}

// A POST value, trimmed; $def when absent.
function p($k, $def = '')
{
    return isset($_POST[$k]) && is_string($_POST[$k]) ? trim($_POST[$k]) : $def;
}

// Writes the reply (a string as is, anything else as JSON) and stops.
function reply($v)
{
    echo is_string($v) ? $v : json_encode($v, JSON_UNESCAPED_UNICODE);
    exit;
}

// Today's Persian (Solar Hijri) date "Y-MM-DD", from PHP's intl (ICU's Persian calendar).
function today()
{
    $f = new IntlDateFormatter('en_US@calendar=persian', IntlDateFormatter::NONE, IntlDateFormatter::NONE,
        date_default_timezone_get(), IntlDateFormatter::TRADITIONAL, 'y-MM-dd');
    return $f->format(time());
}

// A Persian date as sent ("1403/5/2", "1403-05-02") in the stored form "1403-05-02"; "" if not a date.
function pdate($s)
{
    $a = preg_split('~[-/]~', trim($s));
    if (count($a) != 3 || !ctype_digit($a[0] . $a[1] . $a[2])) return '';
    return sprintf('%d-%02d-%02d', $a[0], $a[1], $a[2]);
}

// Minutes in "H:MM[:SS]" (or a plain number of hours, e.g. "1.5").
function mins($s)
{
    $a = explode(':', trim($s));
    if (count($a) >= 2) return (int)$a[0] * 60 + (int)$a[1];
    return (int)round((float)$a[0] * 60);
}

// Users matching $cond (SQL written here, values bound), with their post_name.
function usersWhere($cond, $args)
{
    return q("SELECT u.*, IFNULL(p.name, '') AS post_name FROM users u LEFT JOIN posts p ON p.post_id = u.post
              WHERE $cond ORDER BY u.code", $args)->fetchAll();
}

function userRow($code)
{
    return usersWhere('u.code = ?', [$code])[0] ?? null;
}

// Length of a user's shift in minutes (a day of leave or mission counts as one shift).
function shiftMins($code)
{
    $u = userRow($code);
    $m = $u ? mins($u['end_t']) - mins($u['start_t']) : 0;
    return $m > 0 ? $m : 480;
}

// Attendance rows of one user whose day (entry date, else exit date) lies in [from, to].
function absentRows($code, $org, $from, $to)
{
    return q('SELECT * FROM absent WHERE userid = ? AND org = ? AND IFNULL(date, outdate) BETWEEN ? AND ? ORDER BY id',
        [$code, $org, pdate($from), pdate($to)])->fetchAll();
}
