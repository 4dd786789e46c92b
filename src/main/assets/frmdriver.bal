{"views": [
{"name": "lblBack", "type": "Label", "parent": "", "left": 10, "top": 10, "width": 140, "height": 70, "text": "Back", "textSize": 24, "textColor": "#FFFFFFFF", "color": "#FFBE2025", "gravity": "center"},
{"name": "lblOnOffline", "type": "Label", "parent": "", "left": 310, "top": 10, "width": 160, "height": 70, "text": "Runs Left", "textSize": 22, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "lblTitle", "type": "Label", "parent": "", "left": 10, "top": 90, "width": 460, "height": 70, "text": "Select Competitor", "textSize": 20, "textColor": "#FFFFFFFF", "color": "#FF1E2A3A", "gravity": "center"},
{"name": "pnlSearch", "type": "Panel", "parent": "", "left": 10, "top": 170, "width": 460, "height": 70, "color": "#FF1E2A3A"},
{"name": "txtSearch", "type": "EditText", "parent": "pnlSearch", "left": 0, "top": 0, "width": 340, "height": 70, "text": "", "textSize": 22, "textColor": "#FF000000", "color": "#FFFFFFFF", "gravity": "left|center_vertical"},
{"name": "lblClear", "type": "Label", "parent": "pnlSearch", "left": 350, "top": 0, "width": 110, "height": 70, "text": "Clear", "textSize": 22, "textColor": "#FFFFFFFF", "color": "#FF1565C0", "gravity": "center"},
{"name": "clvDrivers", "type": "CustomListView", "parent": "", "left": 10, "top": 250, "width": 460, "height": 570}
]}
