#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had here.

Answers the app's requests from orders.json beside it and serves the image files of images/:
  GET  /order_detail?orderId=ID     the order (an id it doesn't hold: an order with no lines)
  POST /update_pay_order (orderId)  ret "1", the merchant's payment settings and the order's
                                    total; ret "0" for an order it doesn't hold
  GET  /images/NAME                 an image file
Run: python3 stubs/backend/server.py [port], port 8765 by default, as R.string.server_url says.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "orders.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def order_detail(params):
    order_id = params.get("orderId", "")
    order = DATA["orders"].get(order_id, {})
    return {"orderId": order_id, "createDate": order.get("createDate", ""),
            "goods": order.get("goods", []), "reserveInfo": order.get("reserveInfo", [])}


def update_pay_order(params):
    order = DATA["orders"].get(params.get("orderId", ""))
    if order is None:
        return {"ret": "0"}
    total = sum(float(dish["price"]) for dish in order["goods"])
    return dict(DATA["merchant"], ret="1", paymoney="%.2f" % total)


ROUTES = {"/order_detail": order_detail, "/update_pay_order": update_pay_order}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/images/"):
            path = os.path.join(HERE, "images", os.path.basename(url.path))
            if not os.path.isfile(path):
                return self.send_error(404)
            with open(path, "rb") as image:
                return self.answer("image/png", image.read())
        self.route(url.path, url.query)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        self.route(urlparse(self.path).path, self.rfile.read(length).decode("utf-8"))

    def route(self, path, query):
        if path not in ROUTES:
            return self.send_error(404)
        params = {key: values[0] for key, values in parse_qs(query, keep_blank_values=True).items()}
        body = json.dumps(ROUTES[path](params), ensure_ascii=False)
        self.answer("application/json; charset=utf-8", body.encode("utf-8"))

    def answer(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("backend stand-in on port %d" % port, flush=True)
    server.serve_forever()
