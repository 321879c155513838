#!/usr/bin/env bash
# Once per machine (idempotent): download every g:a:v:aar of tools/aars.txt in one Maven run, then put
# each aar's classes.jar into ~/.m2 as the plain jar g:a:v, so the pom can depend on it like any jar.
# Plain-jar lines are left to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
M2=${M2_REPO:-$HOME/.m2/repository}
tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
deps=""
while IFS=: read -r g a v p s; do
  [[ -z "$g" || "$g" == \#* || "$p" != aar ]] && continue
  deps+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
  deps+="<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done < tools/aars.txt
cat > "$tmp/pom.xml" <<P
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>aars</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>$deps</dependencies></project>
P
mvn -q -B -f "$tmp/pom.xml" dependency:resolve
while IFS=: read -r g a v p s; do
  [[ -z "$g" || "$g" == \#* || "$p" != aar ]] && continue
  dir="$M2/${g//.//}/$a/$v"
  [[ -f "$dir/$a-$v.jar" ]] && continue
  rm -rf "$tmp/x"; mkdir -p "$tmp/x"
  unzip -q -o "$dir/$a-$v.aar" classes.jar -d "$tmp/x" 2>/dev/null || true
  if [[ ! -f "$tmp/x/classes.jar" ]]; then  # resource-only aar: an empty jar
    mkdir -p "$tmp/x/empty"; (cd "$tmp/x/empty" && jar cf ../classes.jar -C . .)
  fi
  cp "$tmp/x/classes.jar" "$dir/$a-$v.jar"
  echo "installed $g:$a:$v:jar"
done < tools/aars.txt
