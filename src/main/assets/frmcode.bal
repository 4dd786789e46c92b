{"views": [
{"name": "pnlCodeBack", "type": "Panel", "parent": "", "left": 0, "top": 0, "width": 480, "height": 830, "color": "#C0000000", "visible": false},
{"name": "pnlCode", "type": "Panel", "parent": "pnlCodeBack", "left": 40, "top": 115, "width": 400, "height": 600, "color": "#FFECEFF1"},
{"name": "lblInputTitle", "type": "Label", "parent": "pnlCode", "left": 20, "top": 20, "width": 360, "height": 90, "text": "Input Code", "textSize": 32, "textColor": "#FF000000", "color": "#FFFFFFFF", "gravity": "center"},
{"name": "lblInput1", "type": "Button", "parent": "pnlCode", "left": 20, "top": 130, "width": 110, "height": 100, "text": "1", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput2", "type": "Button", "parent": "pnlCode", "left": 145, "top": 130, "width": 110, "height": 100, "text": "2", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput3", "type": "Button", "parent": "pnlCode", "left": 270, "top": 130, "width": 110, "height": 100, "text": "3", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput4", "type": "Button", "parent": "pnlCode", "left": 20, "top": 245, "width": 110, "height": 100, "text": "4", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput5", "type": "Button", "parent": "pnlCode", "left": 145, "top": 245, "width": 110, "height": 100, "text": "5", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput6", "type": "Button", "parent": "pnlCode", "left": 270, "top": 245, "width": 110, "height": 100, "text": "6", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput7", "type": "Button", "parent": "pnlCode", "left": 20, "top": 360, "width": 110, "height": 100, "text": "7", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput8", "type": "Button", "parent": "pnlCode", "left": 145, "top": 360, "width": 110, "height": 100, "text": "8", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInput9", "type": "Button", "parent": "pnlCode", "left": 270, "top": 360, "width": 110, "height": 100, "text": "9", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInputBack", "type": "Button", "parent": "pnlCode", "left": 20, "top": 475, "width": 110, "height": 100, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblInput0", "type": "Button", "parent": "pnlCode", "left": 145, "top": 475, "width": 110, "height": 100, "text": "0", "textSize": 28, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblInputBlobEnt", "type": "Button", "parent": "pnlCode", "left": 270, "top": 475, "width": 110, "height": 100, "text": "Ent", "textSize": 24, "textColor": "#FF000000", "color": "#FF00FF00", "gravity": "center"}
]}
