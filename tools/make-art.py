#!/usr/bin/env python3
"""Writes the stand-in art for the drawables that the code names and no file holds: one solid shape each.

An XML shape (or a triangle, where the image points a way) in src/main/res/drawable for what the code only
shows; a small PNG of one colour for what Glide decodes as a bitmap (card_anim and the payment marks).
rk_card_fill stays a colour value in values/drawables.xml: the card screens read it with getColor.
Run once from the project root: python3 tools/make-art.py
"""
import os
import struct
import zlib

RES = "src/main/res"
BLUE, GREEN, RED, AMBER = "#1E88E5", "#43A047", "#E53935", "#FFB300"
PURPLE, TEAL, ORANGE, INDIGO = "#8E24AA", "#00897B", "#FB8C00", "#3949AB"
BROWN, PINK, GREY, DARK = "#6D4C41", "#D81B60", "#757575", "#212121"

NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def shape(kind, color, width=None, height=None, radius=0, stroke=None, dashed=False):
    size = ""
    if width or height:
        size = '\n    <size android:width="%ddp" android:height="%ddp" />' % (width or 1, height or 1)
    corners = '\n    <corners android:radius="%ddp" />' % radius if radius else ""
    border = ""
    if stroke:
        dash = ' android:dashWidth="4dp" android:dashGap="3dp"' if dashed else ""
        border = '\n    <stroke android:width="%ddp" android:color="%s"%s />' % (stroke[0], stroke[1], dash)
    return ('<shape %s android:shape="%s">%s%s\n    <solid android:color="%s" />%s\n</shape>\n'
            % (NS, kind, size, corners, color, border))


def triangle(pointing, color, mirrored=False):
    path = {"left": "M16,4 L16,20 L6,12 Z", "down": "M4,8 L20,8 L12,18 Z", "up": "M4,16 L20,16 L12,6 Z"}[pointing]
    mirror = ' android:autoMirrored="true"' if mirrored else ""
    return ('<vector %s android:width="24dp" android:height="24dp"\n'
            '    android:viewportWidth="24" android:viewportHeight="24"%s>\n'
            '    <path android:fillColor="%s" android:pathData="%s" />\n</vector>\n' % (NS, mirror, color, path))


def png(width, height, color, radius=0):
    r, g, b = (int(color[i:i + 2], 16) for i in (1, 3, 5))
    rows = b""
    for y in range(height):
        row = b"\0"
        for x in range(width):
            dx = max(radius - x, x - (width - 1 - radius), 0)
            dy = max(radius - y, y - (height - 1 - radius), 0)
            row += bytes((r, g, b, 0 if dx * dx + dy * dy > radius * radius else 255))
        rows += row

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def upload_button(color):
    return shape("rectangle", color, 96, 64, radius=8)


ART = {
    # the student and 75+ forms' document buttons: to upload, uploaded (_on), missing (_error)
    "btn_upload_id": upload_button(BLUE),
    "btn_upload_id_on": upload_button(GREEN),
    "btn_upload_id_error": upload_button(RED),
    "btn_academydoc": upload_button(PURPLE),
    "btn_academydoc_on": upload_button(GREEN),
    "btn_academydoc_error": upload_button(RED),
    "btn_studentcard": upload_button(TEAL),
    "btn_studentcard_on": upload_button(GREEN),
    "btn_studentcard_error": upload_button(RED),
    "upload_loading": shape("rectangle", AMBER, 64, 64, radius=8),
    # Glide decodes these: the progress card and the payment marks beside their names
    "card_anim": png(120, 76, BLUE, radius=8),
    "horksdk_google_pay_mark_800_cropped": png(60, 40, DARK, radius=6),
    "rksdk_payment_layer_bit": png(60, 40, TEAL, radius=6),
    "rksdk_ic_payment_layer_credit_card": png(60, 40, INDIGO, radius=6),
    # arrows: the toolbar's back, the extra info's expand and collapse
    "rksdk_baseline_arrow_back_ios_24": triangle("left", DARK, mirrored=True),
    "ic_expand_more": triangle("down", BLUE),
    "ic_expand_less": triangle("up", ORANGE),
    # operator and profile icons of the lists
    "idf": shape("oval", "#558B2F", 40, 40),
    "metrokav": shape("oval", BROWN, 40, 40),
    "taxi": shape("oval", "#FDD835", 40, 40),
    "ravpass": shape("oval", INDIGO, 40, 40),
    "shabas": shape("oval", PINK, 40, 40),
    "rksdk_bnb_ravkavlogo": shape("oval", BLUE, 24, 24),
    "profile_lib_ic_add": shape("oval", BLUE, 24, 24),
    "profile_lib_ic_request_approved": shape("oval", GREEN, 24, 24),
    "profile_lib_ic_request_denied": shape("oval", RED, 24, 24),
    "profile_lib_ic_request_pending": shape("oval", AMBER, 24, 24),
    # the area dots beside the area names
    "rk_dot_ring_1": shape("oval", GREEN, 12, 12),
    "rk_dot_ring_2": shape("oval", ORANGE, 12, 12),
    "rk_dot_ring_3": shape("oval", RED, 12, 12),
    "rk_dot_other_area": shape("oval", GREY, 12, 12),
    # contract icons: a contract, stored value
    "rk_ic_contracts_default_144px": shape("rectangle", BLUE, 48, 48, radius=8),
    "rk_ic_contracts_stored_value": shape("oval", GREEN, 48, 48),
    "rksdk_ic_coupon_app": shape("rectangle", ORANGE, 24, 24, radius=4),
    "ui_ic_addpayment_generalcredit_144px_white": shape("rectangle", INDIGO, 24, 16, radius=3),
    # list dividers
    "rksdk_bnb_list_divider": shape("rectangle", "#BDBDBD", height=1),
    "rksdk_bnb_list_divider_image": shape("rectangle", "#90A4AE", height=2),
    # backgrounds behind text: light fills that keep dark text readable
    "rksdk_colored_border_and_background": shape("rectangle", "#E3F2FD", radius=8, stroke=(2, BLUE)),
    "rksdk_grey_border_and_background": shape("rectangle", "#F5F5F5", radius=8, stroke=(1, "#9E9E9E")),
    "menu_item_background_dashed": shape("rectangle", "#E3F2FD", stroke=(1, BLUE), dashed=True),
    "welsalio_background_1": shape("rectangle", "#FFFFFF"),
}


def main():
    os.makedirs(RES + "/drawable", exist_ok=True)
    for name, art in ART.items():
        if isinstance(art, bytes):
            with open("%s/drawable/%s.png" % (RES, name), "wb") as f:
                f.write(art)
        else:
            with open("%s/drawable/%s.xml" % (RES, name), "w") as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- stand-in art (tools/make-art.py) -->\n' + art)
    with open(RES + "/values/drawables.xml", "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
                '    <!-- a colour: the card screens fill with it (getColor) and show it -->\n'
                '    <drawable name="rk_card_fill">%s</drawable>\n</resources>\n' % BLUE)


if __name__ == "__main__":
    main()
