#!/bin/bash
# Starts, on this machine, the servers that the app talks to in runs here: PostgreSQL and the real
# Parse Server from npm (seeded by seed.js), the blog and Graph stand-in (server.js) and GreenMail's
# SMTP server. Installs what is missing; safe to run again.
set -e
cd "$(dirname "$0")"
mkdir -p run
export PARSE_APP_ID=daviAppId PARSE_CLIENT_KEY=daviClientKey PARSE_MASTER_KEY=daviMasterKey

up() { curl -s -o /dev/null "$1"; }
wait_for() { for _ in $(seq 120); do up "$1" && return 0; sleep 1; done; echo "no answer from $1" >&2; exit 1; }

ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1 || { apt-get update -qq && apt-get install -y -qq postgresql; }
command -v curl >/dev/null || { apt-get update -qq && apt-get install -y -qq curl; }
service postgresql start
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='davi'\"" | grep -q 1 \
    || su postgres -c "psql -c \"CREATE USER davi WITH PASSWORD 'davi'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='davi'\"" | grep -q 1 \
    || su postgres -c "createdb -O davi davi"

[ -x node_modules/.bin/parse-server ] || npm ci --no-audit --no-fund
if ! up http://localhost:1337/parse/health; then
    nohup node_modules/.bin/parse-server --appId $PARSE_APP_ID --clientKey $PARSE_CLIENT_KEY \
        --masterKey $PARSE_MASTER_KEY --databaseURI postgres://davi:davi@localhost:5432/davi \
        --serverURL http://localhost:1337/parse --publicServerURL http://localhost:1337/parse \
        --filesAdapter @parse/fs-files-adapter --port 1337 > run/parse-server.log 2>&1 &
fi
wait_for http://localhost:1337/parse/health
node seed.js

if ! up http://localhost:8099/wp-json/posts; then
    STUB_PORT=8099 nohup node server.js > run/stand-in.log 2>&1 &
fi
wait_for http://localhost:8099/wp-json/posts

# GreenMail's standalone SMTP server (Maven Central), logging in the app's sender, on port 3025.
[ -f run/greenmail-standalone.jar ] || mvn -q -B dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.3 \
    -DoutputDirectory=run -Dmdep.stripVersion=true
if ! (exec 3<>/dev/tcp/localhost/3025) 2>/dev/null; then
    nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.users.login=email \
        -Dgreenmail.users=app.mailer:PLACEHOLDER_PASSWORD@mail.example \
        -jar run/greenmail-standalone.jar > run/greenmail.log 2>&1 &
fi
for _ in $(seq 60); do (exec 3<>/dev/tcp/localhost/3025) 2>/dev/null && break; sleep 1; done
