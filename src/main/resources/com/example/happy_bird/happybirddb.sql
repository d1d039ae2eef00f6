-- Datenbank, Tabelle und Benutzer für Happy Bird; mehrfaches Laden schadet nicht.
CREATE DATABASE IF NOT EXISTS happybird;

CREATE TABLE IF NOT EXISTS happybird.happybirddb (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    punkte INT NOT NULL,
    kuerzel VARCHAR(10) NOT NULL
);

CREATE USER IF NOT EXISTS 'happybird'@'%' IDENTIFIED BY 'happybird';
GRANT ALL PRIVILEGES ON happybird.* TO 'happybird'@'%';
