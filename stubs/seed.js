// Seeds the local Parse Server with the agenda and the works from data/parse-seed.json, over its
// REST API with the master key (clients can't create classes). Event days count from today, so
// the agenda never goes stale. Earlier seeded objects are deleted first.
const fs = require('fs');
const path = require('path');

const server = 'http://localhost:1337/parse';
const headers = {'X-Parse-Application-Id': process.env.PARSE_APP_ID, 'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY};

async function call(method, route, body, type = 'application/json') {
  const res = await fetch(server + route, {method, headers: {...headers, 'Content-Type': type},
    body: body === undefined || Buffer.isBuffer(body) ? body : JSON.stringify(body)});
  if (!res.ok) throw new Error(`${method} ${route}: ${res.status} ${await res.text()}`);
  return res.json();
}

// [days from today, hour of that day] in this machine's time zone.
function date([days, hour]) {
  const d = new Date();
  d.setHours(0, 0, 0, 0);
  d.setDate(d.getDate() + days);
  return {__type: 'Date', iso: new Date(d.getTime() + hour * 3600000).toISOString()};
}

async function main() {
  const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'data', 'parse-seed.json'), 'utf8'));
  for (const cls of Object.keys(seed)) {
    const old = await call('GET', `/classes/${cls}?limit=1000`).catch(() => ({results: []}));
    for (const o of old.results) await call('DELETE', `/classes/${cls}/${o.objectId}`);
  }
  for (const {inicio, fim, ...evento} of seed.Evento) {
    await call('POST', '/classes/Evento', {...evento, dataInicio: date(inicio), dataFim: date(fim)});
  }
  for (const {imagem, ...trabalho} of seed.Trabalhos) {
    if (imagem) {
      const file = await call('POST', `/files/${imagem}`, fs.readFileSync(path.join(__dirname, 'data', 'img', imagem)), 'image/png');
      trabalho.imagem = {__type: 'File', name: file.name};
    }
    await call('POST', '/classes/Trabalhos', trabalho);
  }
  console.log(`seeded ${seed.Evento.length} events and ${seed.Trabalhos.length} works`);
}

main().catch((e) => { console.error(e); process.exit(1); });
