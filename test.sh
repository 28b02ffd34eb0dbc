#!/usr/bin/env bash
# Builds the library and runs its tests against a local ganache node holding TestToken (stubs/).
set -eu
cd "$(dirname "$0")"
export NODE_URL="${NODE_URL:-http://127.0.0.1:8545}"
port="${NODE_URL##*:}"

(cd stubs && npm ci --no-audit --no-fund && npx solcjs --bin --base-path . --include-path node_modules -o ../target/token TestToken.sol)

stubs/node_modules/.bin/ganache --host 127.0.0.1 --port "$port" --wallet.deterministic --logging.quiet &
node=$!
trap 'kill $node; wait $node || true' EXIT
for _ in $(seq 60); do
    curl -s -o /dev/null -H 'Content-Type: application/json' -d '{"jsonrpc":"2.0","id":1,"method":"eth_chainId","params":[]}' "$NODE_URL" && break
    sleep 1
done

mvn -B test
