#!/usr/bin/env bash
# Builds target/crash.jar and runs the tests, with what they need: MariaDB (installed where missing) holding
# database test and its crashdata table, root on localhost with the empty password; and the crash-portal stand-in.
set -euo pipefail
cd "$(dirname "$0")"
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mysql -e "ALTER USER root@localhost IDENTIFIED BY ''"
mysql < src/main/resources/crashdata.sql
java stubs/CrashPortal.java 8089 &
trap "kill $!" EXIT
timeout 30 bash -c 'until echo > /dev/tcp/localhost/8089; do sleep 1; done' 2>/dev/null
mvn -B package -Dcrash.portal=http://localhost:8089
