#!/bin/bash
# Stand-in for the appliance: starts PostgreSQL, creates the agent's user and
# the radius database, and installs the agent's settings. Run as root.
set -e
cd "$(dirname "$0")/.."
for i in $(seq 30); do pg_isready -q && break; pg_ctlcluster 15 main start || sleep 1; done
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v user=agent -v db=radius <<'SQL'
SELECT format('CREATE USER %I', :'user') WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = :'user')\gexec
ALTER USER :"user" PASSWORD :'user';
SELECT format('CREATE DATABASE %I OWNER %I', :'db', :'user') WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = :'db')\gexec
SQL
install -D -m 644 config/hibernate.cfg.xml /var/opt/HP/idm/agent/config/hibernate.cfg.xml
install -D -m 644 stubs/lad.properties /var/opt/HP/idm/agent/idm/data/lad.properties
