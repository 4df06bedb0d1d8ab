-- Table that HtmlSpider.save2sql writes a day's figures into.
CREATE DATABASE IF NOT EXISTS test;
USE test;
CREATE TABLE IF NOT EXISTS crashdata (
  day DATE,
  map INT,
  mapnavi INT,
  rate DOUBLE,
  sv VARCHAR(32),
  os VARCHAR(16)
);
