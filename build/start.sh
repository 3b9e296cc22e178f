#!/usr/bin/env bash
# Starts the app from its launcher under Robolectric, as on a fresh install:  build/start.sh [actions-file]
# Installs what a fresh machine lacks, builds when the sources changed, starts the REST stand-in
# (stubs/api-server) on a free local port, and runs build/start/Start.java, which reads the user's
# actions one a line (from the file, or else from stdin) and prints each screen:
#   tap ID | tap "text" | type ID text | scroll ID N | back | grant | deny | answer [FILE] |
#   push key=value ... | open N | location LAT LNG | gallery FILE... | wait SECONDS | shot FILE.png | quit
# gallery FILE...: puts each file (a picture, a video) into the device's gallery, as a camera does: the
# host's MediaStore stand-in (build/start/Gallery.java) copies it into DCIM/Camera of the app's external
# storage and lists it with the size, width, height and duration that ffprobe reads.
set -euo pipefail
here=$(pwd)
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v ffmpeg >/dev/null ||
   [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res unzip ffmpeg >/dev/null
fi
T=target
stamp=$T/start.stamp
if [ ! -f "$stamp" ] || [ -n "$(find src stubs build pom.xml stay-out.txt -newer "$stamp" -not -path 'stubs/api-server/*' -not -path 'build/start*' -print -quit)" ]; then
  echo "building (mvn test-compile) ..." >&2
  mvn -B -q test-compile >&2 </dev/null
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=$T/start.cp >&2 </dev/null
  touch "$stamp"
fi
CP=$T/classes:$T/test-classes:$(cat $T/start.cp)
main=$T/start-classes/start/Start.class
if [ ! -f $main ] || [ -n "$(find build/start "$stamp" -newer $main -print -quit)" ]; then
  rm -rf $T/start-classes && mkdir -p $T/start-classes
  javac -nowarn -d $T/start-classes -cp "$CP" build/start/*.java 2>&1 | grep -v '^Note:' >&2 || true
fi
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
if [ -d stubs/api-server/src ]; then
  gson=$(tr ':' '\n' < $T/start.cp | grep '/gson-[0-9.]*\.jar$' | head -1)
  rm -rf $T/api-server && mkdir -p $T/api-server
  javac -nowarn -d $T/api-server -cp "$gson" $(find stubs/api-server/src -name '*.java')
  java -cp "$T/api-server:$gson" apiserver.ApiServer "$port" stubs/api-server/data > $T/api-server.log 2>&1 </dev/null &
  server=$!
  trap 'kill $server 2>/dev/null' EXIT
  for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.1; done
  echo "api-server on 127.0.0.1:$port (requests in $T/api-server.log)" >&2
fi
java -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=$T/start-logcat.txt \
  -Dstart.port="$port" -Dstart.cwd="$here" -cp "$T/start-classes:$CP" start.Start "$@"
