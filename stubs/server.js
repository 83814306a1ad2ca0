// Stand-in for the artist's WordPress blog (REST API v1, /wp-json/posts) and for the Facebook
// Graph API's page photos (/<page>/photos?type=uploaded), which can't be reached here. It answers
// from data/blog-posts.json and data/facebook-photos.json in those APIs' JSON shape, and serves
// the images they list from data/img. The app reaches it as its HTTP proxy, so requests come with
// absolute URIs; they are answered by their path.
const fs = require('fs');
const http = require('http');
const path = require('path');

const data = (name) => JSON.parse(fs.readFileSync(path.join(__dirname, 'data', name), 'utf8'));
const port = Number(process.env.STUB_PORT || 8099);

function json(res, body) {
  res.writeHead(200, {'Content-Type': 'application/json; charset=UTF-8'});
  res.end(JSON.stringify(body));
}

http.createServer((req, res) => {
  const url = new URL(req.url, `http://${req.headers.host || 'localhost'}`);
  const image = url.pathname.match(/\/(?:wp-content\/uploads|photos)\/([\w-]+\.png)$/);
  if (url.pathname === '/wp-json/posts') {
    const perPage = Number(url.searchParams.get('filter[posts_per_page]') || 10);
    const posts = data('blog-posts.json').sort((a, b) => b.date.localeCompare(a.date));
    json(res, posts.slice(0, perPage < 0 ? undefined : perPage));
  } else if (/^\/[^/]+\/photos$/.test(url.pathname) && url.searchParams.get('type') === 'uploaded') {
    const photos = data('facebook-photos.json');
    const cursor = (photo) => Buffer.from(photo.id).toString('base64');
    json(res, {data: photos, paging: photos.length === 0 ? {} : {cursors: {before: cursor(photos[0]), after: cursor(photos[photos.length - 1])}}});
  } else if (image && fs.existsSync(path.join(__dirname, 'data', 'img', image[1]))) {
    res.writeHead(200, {'Content-Type': 'image/png'});
    fs.createReadStream(path.join(__dirname, 'data', 'img', image[1])).pipe(res);
  } else {
    res.writeHead(404, {'Content-Type': 'application/json'});
    res.end(JSON.stringify({code: 'rest_no_route', message: 'No route was found matching the URL and request method'}));
  }
}).listen(port, () => console.log(`blog and Graph stand-in on port ${port}`));
