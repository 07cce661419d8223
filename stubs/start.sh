#!/usr/bin/env bash
# The program's start: compiles the build with its test classpath, then runs MainActivity under
# Robolectric through stand.Start, which reads the engine's commands from standard input.
# Options go in STAND_OPTS, e.g. STAND_OPTS="-Dstand.region=1 -Dstand.url=sgf://open -Drobolectric.logging=stderr".
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -o -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp </dev/null >&2
# The start runs without the tests' own classes (src/test/java): what only a test may do stays out of its reach.
rm -rf target/start-classes && cp -r target/test-classes target/start-classes
(cd src/test/java && find . -name '*.java') | while read -r f; do rm -f target/start-classes/"${f%.java}".class target/start-classes/"${f%.java}"\$*.class; done
# Robolectric draws real pixels only where its native graphics runtime exists (x86_64 Linux here).
mode=LEGACY
if [ "$(uname -s)-$(uname -m)" = "Linux-x86_64" ]; then mode=NATIVE; fi
exec java -Djava.awt.headless=true -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=$mode \
  ${STAND_OPTS:-} -cp "target/start-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/start.cp)" stand.Start
